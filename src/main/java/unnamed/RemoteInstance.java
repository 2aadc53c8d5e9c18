package unnamed;

import java.awt.EventQueue;
import java.awt.Frame;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

/**
 * The link between instances of the application on one machine: the first instance serves its window over RMI on
 * the local host; a later one started in remote mode hands its options to it instead of opening a window itself.
 */
public class RemoteInstance {

	/** What a running instance offers to later ones. */
	public interface Service extends Remote {
		/** Takes the options of a later instance; true once they are taken. */
		boolean open(HashMap<String, String> options) throws RemoteException;
	}

	private static final int PORT = 47123;
	private static final String NAME = "unnamed.RemoteInstance";

	private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
	private Registry registry;
	private Service exported;
	private JFrame frame;

	/** Whether another instance serves on this machine. */
	public boolean isRunning() throws RemoteException {
		if (exported != null) {
			return false;
		}
		try {
			LocateRegistry.getRegistry("localhost", PORT).lookup(NAME);
			return true;
		} catch (NotBoundException | java.rmi.ConnectException e) {
			return false;
		}
	}

	/** Hands the options to the running instance; true when it took them. */
	public boolean call(Map<String, String> options) throws RemoteException {
		try {
			Service service = (Service) LocateRegistry.getRegistry("localhost", PORT).lookup(NAME);
			return service.open(new HashMap<>(options));
		} catch (NotBoundException e) {
			return false;
		}
	}

	/** Serves this instance's window: options received later bring it to the front. */
	public void attach(JFrame frame) {
		this.frame = frame;
		if (exported != null) {
			return;
		}
		Service service = options -> {
			received.add(options);
			JFrame target = this.frame;
			if (target != null) {
				EventQueue.invokeLater(() -> {
					if ((target.getExtendedState() & Frame.ICONIFIED) != 0) {
						target.setExtendedState(target.getExtendedState() & ~Frame.ICONIFIED);
					}
					target.toFront();
					target.requestFocus();
				});
			}
			return true;
		};
		try {
			Service stub = (Service) UnicastRemoteObject.exportObject(service, 0);
			registry = LocateRegistry.createRegistry(PORT);
			registry.rebind(NAME, stub);
			exported = service;
		} catch (RemoteException e) {
			Log.logger.warn(Log.describe(e));
		}
	}


	/** Stops serving. */
	public void stop() {
		if (exported == null) {
			return;
		}
		try {
			registry.unbind(NAME);
		} catch (RemoteException | NotBoundException e) {
			Log.logger.debug(Log.describe(e));
		}
		try {
			UnicastRemoteObject.unexportObject(exported, true);
			UnicastRemoteObject.unexportObject(registry, true);
		} catch (NoSuchObjectException e) {
			Log.logger.debug(Log.describe(e));
		}
		exported = null;
		registry = null;
	}
}
