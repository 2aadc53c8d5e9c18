package app.shape;

import java.awt.Paint;

/** A paint with its own size, such as an icon. */
public interface SizedPaint extends Paint
{
	int getWidth();

	int getHeight();
}
