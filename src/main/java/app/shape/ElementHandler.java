package app.shape;

import unnamed.Messages;

/** The tooltip of an element: its text and its style. */
public class ElementHandler
{
	private Messages messages;
	private final ElementStyle style;

	public ElementHandler(Messages messages, ElementStyle style)
	{
		this.messages = messages;
		this.style = style;
	}


	public void setMessages(Messages messages) {this.messages = messages;}

}
