package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geometry.Point2;

/** The path of a route across the screen: its points, wrapped at the screen width, and the element it belongs to. */
public class Clock {

	private static volatile int ticks;
	private static volatile int state;

	private final List<Point2> points = new ArrayList<>();
	private int width;
	private Element4 element;

	/** The wrap count set for the running views; 0 while nothing wraps. */
	public static int getTicks() {
		return ticks;
	}


	/** The loading state shared by the loaders; 0 while idle. */
	public static int getState() {
		return state;
	}


	public void init(List<Point2> targets, int screenWidth, Element4 owner) {
		points.clear();
		points.addAll(targets);
		width = screenWidth;
		element = owner;
	}



}
