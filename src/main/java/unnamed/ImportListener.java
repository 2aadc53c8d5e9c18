package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** Gives the bookings to import and the rooms they go to, by name. */
public interface ImportListener {
	ArrayList<ContainerIndex> getBookings();

	HashMap<String, Item4> getRoomsByName();
}
