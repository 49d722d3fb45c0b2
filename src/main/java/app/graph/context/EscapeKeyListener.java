/*
 * Key listener that finishes its KeyTracker's operation when the tracker's key is released while
 * the tracker is active. It detaches itself from the tracked component once the tracker is
 * inactive.
 */
package app.graph.context;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EscapeKeyListener implements KeyListener
{
    private final KeyTracker owner;
    
    EscapeKeyListener(KeyTracker owner) {
        this.owner = owner;
    }
    
    public void keyTyped(KeyEvent ke) { }
    public void keyPressed(KeyEvent ke) { }
    public void keyReleased(KeyEvent ke) {
        if (owner.isActive() && ke.getKeyCode() == KeyTracker.getKeyCode(owner))
            owner.finish();
        // Checked after finish, so the listener removes itself in the same release that ended
        // tracking. It also removes itself if tracking ended some other way.
        if (!owner.isActive()) {
            owner.component.removeKeyListener(this);
            KeyTracker.setListener(owner, null);
        }
    }
}
