/*
 * Listener contract that receives an ErrorEvent through stateChanged.
 */
package app.layout2;

import java.util.EventListener;

public interface LayoutListener extends EventListener {
	
	void stateChanged(ErrorEvent evt);

}
