/*
 * Clickable element sized either by a single number or by its default paint, which records the
 * event types it wants as a bit mask. handleEvent calls the click listener on MOUSE_CLICKED and
 * sets clicked. endPress moves clicked into wasClicked and clears it, and isSuppressed is true
 * while either flag is set. While clicked, the pressed paint fills the selected slot. The element
 * always reports itself active and never accepts keys. One default style, built in the static
 * block, goes to every ElementHandler it creates.
 */
package app.shape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import unnamed.Action2;
import unnamed.EventType2;
import unnamed.FlagSet;
import unnamed.KeyHandler;
import unnamed.Messages;
import unnamed.MouseEventKind;
import unnamed.ObservableBase;

public class ClickableElement extends VisualElement implements KeyHandler
{
	/**
	 * Builds the shared default style with light gray and black colours and a plain 15-point font
	 * whose family name is decoded from the stored characters.
	 */
	static
	{
		String strx = "\023q\f+\"h";
		char[] fsd = strx.toCharArray();
		// XOR-decodes the stored string; at most one char still has its first char decoded
		for (int asc = fsd.length, i = 0; asc > 1 ? i < asc : i < 1; i++)
			fsd[i] = (char) (fsd[i] ^ ((i % 7 == 0
															? 113
															: i % 7 == 1
																			? 62
																			: i % 7 == 2
																											? 75
																											: i % 7 == 3
																																			? 97
																																			: i % 7 == 4
																																											? 107
																																											: i % 7 == 5
																																																			? 41
																																																			: 62) ^ 38));
		String eidsa = new String(fsd)
										.intern();
		defaultStyle = new ElementStyle(Color.LIGHT_GRAY,
						Color.BLACK,
						Color.BLACK,
						new Font(eidsa, 0, 15)
		);
	}
	/**
	 * No messages, so no handler is created; the element listens for press and release.
	 */
	public ClickableElement(int size) { this(size, null); }
	public ClickableElement(int size, Messages ms)
	{
		this(size, ms, EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
	}

	/**
	 * Width and height both take size, so this form is always square; a handler exists only when
	 * messages are given.
	 */
	public ClickableElement(int size, Messages ms, EventType2... tps)
	{
		mask = FlagSet.bitsOf(tps);
		width = height = size;
		if (ms != null) handler = new ElementHandler(ms, defaultStyle);
	}

	/**
	 * Size comes from the default paint, so dp must be non-null.
	 */
	public ClickableElement(SizedPaint dp, SizedPaint gp, Paint pp, Messages ms,
					EventType2... tps)
	{
		mask = FlagSet.bitsOf(tps);
		defaultPaint = dp;
		width = dp.getWidth();
		height = dp.getHeight();
		selectedPaint = gp;
		pressedPaint = pp;
		if (ms != null) handler = new ElementHandler(ms, defaultStyle);
		// setStrings is static, so this replaces the five-entry table shared by every element, not
		// just this one.
		if (ObservableBase.getFlags() != null) VisualElement.setStrings(new String[5]);
	}

	@Deprecated
	public void setStateListener(Consumer<Boolean> sl) {stateListener = sl;}

	public void setClickListener(Consumer<Action2> al) {clickListener = al;}

	@Override
	protected boolean isInteractive() {return true;}

	/**
	 * Calls VisualElement's pressed paint directly, bypassing any subclass override of
	 * getPressedPaint.
	 */
	@Override
	Paint getSelectedPaint() {return clicked
					? super.getPressedPaint()
					: super.getSelectedPaint();}

	@Override
	protected void endPress() {
		wasClicked = clicked;
		clicked = false;
	}

	@Override
	protected int getEventMask() {return mask;}

	@Override
	public int getHeight() {return height;}

	@Override
	public int getWidth() {return width;}

	private final static ElementStyle defaultStyle;

	/**
	 * Always reports that nothing changed; the element stays active regardless of the argument.
	 */
	@Override
	public boolean setActive(boolean is)
	{
		return false;
	}

	@Override
	public boolean isActive() {return true;}

	private int mask, width, height;
	private boolean hidden, clicked, wasClicked;
	private Consumer<Boolean> stateListener;
	protected Consumer<Action2> clickListener;

	@Override
	public boolean acceptKey(KeyEvent e)
	{
		return false;
	}

	@Override
	boolean isSuppressed()
	{
		// True from a click until an endPress that follows no new click.
		if (clicked || wasClicked) return true;
		return false;
	}

	@Override
	public boolean handleEvent(Action2 cm)
	{
		// A consumed event is rejected before the listener can see it.
		if (cm.isConsumed()) return false;
		// clicked is set only when a listener exists, so a click with no listener leaves the
		// element unsuppressed.
		if (cm.kind == MouseEventKind.MOUSE_CLICKED
						&& clickListener != null)
		{
			clickListener.accept(cm);
			clicked = true;
		}
		return cm.shouldPropagate();
	}

	/**
	 * With an existing handler only its messages are updated, and it is kept while the shared
	 * string table is non-null; otherwise a new handler is built.
	 */
	public void setHandler(Messages rt)
	{
		String[] strings = VisualElement.getStrings();
		if (handler != null)
		{
			handler.setMessages(rt);
			if (strings != null) return;
		}
		handler = new ElementHandler(rt, defaultStyle);
	}
}
