/*
 * Binds an action's accelerator key on a component: the key goes into the component's input map
 * for the given condition (0 is JComponent.WHEN_FOCUSED) and the action into its action map.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

final class ActionBinder {
	private ActionBinder() {
	}

	static void bind(JComponent component, Action action, int condition) {
		KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		String name = action.getClass().getName();
		component.getInputMap(condition).put(key, name);
		component.getActionMap().put(name, action);
	}
}
