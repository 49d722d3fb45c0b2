package app.graph.context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages named configurations for realizers. Each configuration
 * groups the spec objects which together determine the behaviour of
 * a realizer that uses it.
 */
public final class RealizerConfigurations
{
    /**
     * The default configuration is never put in configs, so getConfigNames never lists it and
     * removeConfig cannot drop it.
     */
    private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");
    Map      configs      = new HashMap();
    /**
     * Live read-only view of the map's keys: registering or removing a name shows up here at once,
     * but callers cannot change it.
     */
    Set      configNames  = Collections.unmodifiableSet(configs.keySet());
    
    RealizerConfigurations() {
    }
    
    public Map createMap() {
        return new HashMap();
    }
    
    /**
     * Registering an existing name replaces its entry; realizers already holding the old object
     * keep it until applyConfig is called again.
     */
    public void registerConfig(String name, Map specMap) {
        RealizerConfig config = createConfig(name, specMap);
        configs.put(name, config);
    }
    
    /**
     * Returns the requested spec object from the given configuration.
     * 
     * If <code>name</code> specifies a registered configuration,
     * this method returns the spec object of that configuration
     * which is registered for the given type.
     * @param name the name of the configuration
     * @param type the interface of the spec
     * @return a spec object from the specified configuration or null
     * if no such object or configuration exists
     */
    public Object getConfigByType(String name, Class type) {
        RealizerConfig config = (RealizerConfig)configs.get(name);
        if (config == null)
            return null;
        // Types are matched by identity, so only these exact classes are found; any other class,
        // including a subtype, yields null.
        if (type == z_.class)
            return config.zSpec;
        else if (type == dZ.class)
            return config.dzSpec;
        else if (type == Pa.class)
        	return config.paSpec;
        else if (type == Sx.class)
            return config.sxSpec;
        else if (type == l.class)
        	return config.lSpec;
        else if (type == vf.class)
        	return config.vfSpec;
        else if (type == Pw.class)
        	return config.pwSpec;
        else if (type == a.class)
            return config.aSpec;
        else if (type == Sz.class)
            return config.szSpec;
        else if (type == qy.class)
            return config.qySpec;
        else if (type == Wk.class)
        	return config.wkSpec;
        else if (type == g.r.g.B.class)
        	return config.bSpec;
        else if (type == v3.class)
            return config.v3Spec;
        else if (type == Painter.class)
            return config.painterSpec;
        else if (type == qM.class)
            return config.qmSpec;
        else if (type == gU.class)
        	return config.guSpec;
        else if (type == W.class)
        	return config.wSpec;
        else
            return null;
    }
    
    RealizerConfig getDefaultConfig() {
        return defaultConfig;
    }
    
    /**
     * Unlike getConfigByType, an unknown name is an error here rather than a null result.
     */
    RealizerConfig requireConfig(String name) {
        RealizerConfig config = (RealizerConfig)configs.get(name);
        if (config == null)
            throw new IllegalArgumentException(
                    "Given configuration for ConfigurableRealizer does not exist: \""+name+"\"");
        return config;
    }

    /**
     * Applies the given configuration to the specified realizer instance.
     * @param target the realizer to be re-configured
     * @param name the name of the configuration to be applied
     */
    public void applyConfig(ConfigurableRealizer target, String name) {
        RealizerConfig config = requireConfig(name);
        // Refresh only when the object differs; reapplying the same registration does nothing, but
        // a re-registered name is a new object and refreshes.
        if (target.config != config) {
            target.config = config;
            refreshRealizer(target);
        }
    }
    
    public Set getConfigNames() {
        return configNames;
    }
    
    /**
     * Realizers already using this configuration keep their object; only later lookups by name
     * fail.
     */
    public void removeConfig(String name) {
        configs.remove(name);
    }

    /**
     * The painter is initialised with the target before the target is notified and invalidated.
     */
    static void refreshRealizer(ConfigurableRealizer target) {
        Painter painter = target.config.painterSpec;
		if (painter != null)
			painter.initialize(target);
        target.configurationChanged();
        target.invalidate();
    }
    
    /**
     * The configuration built here is not registered, so its name is unknown to applyConfig and
     * getConfigNames.
     */
    static void initRealizer(ConfigurableRealizer target, String name, Map delta) {
        target.config = createConfig(name, delta);
        refreshRealizer(target);
    }

    /**
     * Keys are the spec classes; absent keys leave that spec null, and an empty map gives a
     * configuration with every spec null. A value of the wrong type fails its cast.
     */
    private static RealizerConfig createConfig(String name, Map delta) {
        RealizerConfig config = new RealizerConfig(name);
        config.zSpec   = (z_ )delta.get(z_.class);
        config.dzSpec  = (dZ )delta.get(dZ.class);
        config.paSpec  = (Pa)delta.get(Pa.class);
        config.sxSpec  = (Sx)delta.get(Sx.class);
        config.lSpec   = (l)delta.get(l.class);
        config.vfSpec  = (vf)delta.get(vf.class);
        config.pwSpec  = (Pw)delta.get(Pw.class);
        config.aSpec   = (a)delta.get(a.class);
        config.szSpec  = (Sz)delta.get(Sz.class);
        config.qySpec  = (qy)delta.get(qy.class);
        config.wkSpec  = (Wk)delta.get(Wk.class);
        config.bSpec   = (g.r.g.B)delta.get(g.r.g.B.class);
        config.v3Spec  = (v3)delta.get(v3.class);
        config.painterSpec = (Painter)delta.get(Painter.class);
        config.qmSpec  = (qM)delta.get(qM.class);
        config.guSpec  = (gU)delta.get(gU.class);
        config.wSpec   = (W)delta.get(W.class);
        return config;
    }
}
