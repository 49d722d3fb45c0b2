/*
 * Holds a fixed name and one implementation field per slot type, each null until it is filled in.
 */
package app.graph.context;

/**
 * A named route configuration of {@link ModelRegistry}: one implementation per slot type.
 */
class RouteSettings {

	final String name;
	BendHandler bendHandler;
	PathCalculator pathCalculator;
	Uu uuImpl;
	K kImpl;
	Px pxImpl;
	vn vnImpl;
	yr yrImpl;
	yO yOImpl;
	zw zwImpl;
	qY qYImpl;
	SY sYImpl;
	vv vvImpl;
	Pf pfImpl;
	RouterInitializer initializer;
	P0 p0Impl;
	WC wcImpl;

	RouteSettings(String name) {
		this.name = name;
	}
}
