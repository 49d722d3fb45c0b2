/*
 * Returns a value for each edge. A hit in the optional lookup map wins. Otherwise a selected edge
 * gets the shared byte-0 default, and any other edge gets the fallback passed to the constructor.
 */
package app.layout2;

import app.core.ConfigValue;
import app.graph.context.DataContext;
import app.reflect.LabelMapType;
import app.base.ValueProviderAdapter;
import app.reflect.GraphEdge;

final class FallbackLookup extends ValueProviderAdapter {
	
	private final ConfigValue fallback;
	private final LabelMapType lookup;
	private static final ConfigValue defaultValue=ConfigValue.of((byte) 0);
	
	FallbackLookup(final ConfigValue fallback, final LabelMapType lookup) {
		this.fallback=fallback;
		this.lookup=lookup;
	}
	
	@Override
	public Object get(final Object o) {
		if(lookup!=null) {
			final Object o1=lookup.get(o);
			if(o1!=null) return o1;
		}
		// This cast chain requires o to be a GraphEdge whose source graph is a DataContext; any
		// other object throws ClassCastException.
		if(((DataContext) ((GraphEdge) o).source().getGraph()).isSelected(o))
			return defaultValue;
		else
			return fallback;
	}

	
static LabelMapType getLookup(final FallbackLookup instance) {
return instance.lookup;
}
}
