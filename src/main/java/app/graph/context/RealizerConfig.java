/*
 * Holds a fixed name and one field per spec type; every spec is null until it is filled in.
 */
package app.graph.context;

/**
 * A named realizer configuration of {@link RealizerConfigurations}: one spec object per spec type.
 */
class RealizerConfig {

	final String name;
	z_ zSpec;
	dZ dzSpec;
	Pa paSpec;
	Sx sxSpec;
	l lSpec;
	vf vfSpec;
	Pw pwSpec;
	a aSpec;
	Sz szSpec;
	qy qySpec;
	Wk wkSpec;
	g.r.g.B bSpec;
	v3 v3Spec;
	Painter painterSpec;
	qM qmSpec;
	gU guSpec;
	W wSpec;

	RealizerConfig(String name) {
		this.name = name;
	}
}
