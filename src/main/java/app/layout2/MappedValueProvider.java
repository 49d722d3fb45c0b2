package app.layout2;

import app.base.ValueProviderAdapter;
import app.layout.tree.BasicSettings;
import app.layout.tree.ElementSettings;
import app.layout.tree.ExtendedSettings;

/**
 * Provider that looks up the settings stored for an object in the stage's layout data
 * and returns the value they carry, or {@code null} for other settings.
 */
class MappedValueProvider extends ValueProviderAdapter
{
    private final LayoutStage layoutStage;
    
    MappedValueProvider( LayoutStage layoutStage )
    {
        this.layoutStage = layoutStage;
    }
    
    public Object get( Object dataHolder )
    {
        // The cast assumes every stored value is an ElementSettings or absent.
        final ElementSettings mapCfg = (ElementSettings) layoutStage.
            layoutData.get( dataHolder );
        
        if( mapCfg instanceof BasicSettings )
        {
            return ( (BasicSettings) mapCfg ).getValue();
        }
        if( mapCfg instanceof ExtendedSettings )
        {
            return ( (ExtendedSettings) mapCfg ).getValue();
        }
        // Reached for objects without stored settings and for settings of any other kind.
        return null;
    }
}
