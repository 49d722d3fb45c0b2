/*
 * Animates a canvas from its current scale and position to a target scale and position. Scale is
 * interpolated geometrically, and position moves in proportion to the change in reciprocal scale:
 * going from scale 1 to 4, at progress 0.5 the scale is 2 and the position is two thirds of the
 * way. prepare reads the canvas state and must run before advance, which sets both values and
 * notifies the optional listener.
 */
package app.graph.context;

import java.awt.geom.Point2D;

class LogArcWalker implements g.animation.Animation {
    private static final double LOG_TWO = Math.log(2.0D);
    private final GraphCanvas source;
    private final double targetScale;
    private final long tag;
    private final app.geom.Point2D targetPosition;
    private final FrameListener listener;
    private Point2D startPoint;
    private double length;
    private double logTarget;
    private double log2Target;
    private double logLength;
    private double log2Length;
    private double logEvalAtStart;
    private double span;
    private boolean atTarget;

    public LogArcWalker(GraphCanvas source, double targetScale, app.geom.Point2D targetPosition, long tag, FrameListener listener) {
        this.targetScale = targetScale;
        this.targetPosition = targetPosition;
        this.source = source;
        this.tag = tag;
        this.listener = listener;
        this.logTarget = Math.log(targetScale);
        // Target logarithms are fixed here, while the start logarithms are computed in prepare
        // from the canvas state at that moment.
        this.log2Target = this.logTarget / LOG_TWO;
    }

    @Override
    public long getTag() {
        return this.tag;
    }

    @Override
    public void prepare() {
        this.length = this.source.getScale();
        this.startPoint = this.source.getPosition();
        this.logLength = Math.log(this.length);
        this.log2Length = this.logLength / LOG_TWO;
        this.logEvalAtStart = this.f(0.0D);
        double evalAtEnd = this.f(1.0D);
        // span normalizes f so the position fraction goes from 0 at progress 0 to 1 at progress 1,
        // and the constant divisor inside f cancels out.
        this.span = evalAtEnd - this.logEvalAtStart;
        // Equal start and target scales would make span zero and f divide by zero, so this flag
        // selects linear interpolation instead.
        this.atTarget = Math.abs(this.length - this.targetScale) < 1.0E-8D;
    }

    // Proportional to the reciprocal of the scale at progress t.
    private double f(double t) {
        return Math.pow(2.0D, (this.log2Length - this.log2Target) * t - this.log2Length) / (this.logLength - this.logTarget);
    }

    @Override
    public void advance(double progress) {
        double remaining = 1.0D - progress;
        // The scale is 2 raised to a blend of the two log2 values, so equal progress steps
        // multiply the scale by a constant factor.
        double radius = Math.pow(2.0D, remaining * this.log2Length + progress * this.log2Target);
        this.source.setScale(radius);
        if (!this.atTarget) {
            double curLog = this.f(progress);
            double fraction = (curLog - this.logEvalAtStart) / this.span;
            double fc = 1.0D - fraction;
            this.source.setPosition(fc * this.startPoint.getX() + fraction * this.targetPosition.x, fc * this.startPoint.getY() + fraction * this.targetPosition.y);
        } else {
            // The scale barely changes, so the position is interpolated linearly.
            this.source.setPosition(remaining * this.startPoint.getX() + progress * this.targetPosition.x, remaining * this.startPoint.getY() + progress * this.targetPosition.y);
        }

        if (this.listener != null) {
            this.listener.frameChanged();
        }

    }

    @Override
    public void finish() {
    }
}
