package unnamed;

import java.awt.event.ActionListener;

/** The kinds of entries of the notification tray, each built from the arguments it accepts. */
public enum ItemFactory implements Job {
	/** A plain text message: (text). */
	MESSAGE {
		@Override
		public boolean accepts(Object[] args) {
			return args.length == 1 && args[0] instanceof String;
		}

		@Override
		public ItemPanel create(WidgetFactory tray, Object[] args) {
			MessagePanel panel = new MessagePanel(tray);
			panel.setText((String) args[0]);
			return panel;
		}
	},
	/** A message with an action button: (text, listener). */
	MESSAGEWITHACTION {
		@Override
		public boolean accepts(Object[] args) {
			return args.length == 2 && args[0] instanceof String && args[1] instanceof ActionListener;
		}

		@Override
		public ItemPanel create(WidgetFactory tray, Object[] args) {
			ActionMessagePanel panel = new ActionMessagePanel(tray);
			panel.setText((String) args[0]);
			panel.addButtonListener((ActionListener) args[1]);
			return panel;
		}
	},
	/** A subscription notification: (title, description, listener). */
	SUBSCRIPTIONNOTIFICATION {
		@Override
		public boolean accepts(Object[] args) {
			return args.length == 3 && args[0] instanceof String && args[1] instanceof String
					&& args[2] instanceof ActionListener;
		}

		@Override
		public ItemPanel create(WidgetFactory tray, Object[] args) {
			ActionButton button = new ActionButton(tray);
			button.setTitle((String) args[0]);
			button.setDescription((String) args[1]);
			button.addPrimaryListener((ActionListener) args[2]);
			return button;
		}
	},
	/** A running job's entry: (text, percent). */
	PROGRESS {
		@Override
		public boolean accepts(Object[] args) {
			return args.length == 2 && args[0] instanceof String && args[1] instanceof Number;
		}

		@Override
		public ItemPanel create(WidgetFactory tray, Object[] args) {
			ProgressMessagePanel panel = new ProgressMessagePanel(tray);
			panel.setText((String) args[0]);
			panel.setPercent(((Number) args[1]).intValue());
			return panel;
		}
	};

	public abstract boolean accepts(Object[] args);

	public abstract ItemPanel create(WidgetFactory tray, Object[] args);

	@Override
	public boolean isReady(Object... args) {
		return accepts(args);
	}

	@Override
	public ItemPanel execute(WidgetFactory w, Object... args) {
		return create(w, args);
	}
}
