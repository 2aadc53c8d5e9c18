package unnamed;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ExportReportAction extends AbstractAction {
	final MainWindow5 owner;
	private static final String[] strings;

	// Decodes the packed string table: each chunk is preceded by its length character
	static {
		String[] decoded = new String[20];
		int count = 0;
		String packed = "R-#+\fd- ''\030qE)&-1\tE-3';\b0D1\020y85&u\0309Sh6'9\b4Dw\007F:9%4\036(\022d- ''\030qA:9<!\t?\026<?h\004\023fa.\030b 5h'\t!Y:$h\"\r\"\026;1>0\bq_&p\004\023fa.\004x)=-";
		int packedLength = packed.length();
		int chunkLength = '\u0004';
		int position = -1;
		int key = 75;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 39;
					break;
				default:
					mask = 26;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "\021MHOGiR(ZT\013\022ZDPL\u007fG3F\007\032\034\002PRSF;H.K\007HPrR$\037SWG;T$OHMV!\006\004/^JZ\b5ZUKKzT8\n\025ZUKKzT8\037\002\r\004GWPPo\0063ZWPPo\t\021MNRCi_a\032\n3ZWPPo\b\"LQ\004o\\TI";
			packedLength = packed.length();
			chunkLength = '\n';
			position = -1;
			key = 60;
			lastPart = true;
		}
		strings = decoded;
	}

	ExportReportAction(MainWindow5 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.controller == null) {
			return;
		}
		Path p = ExtendedFileChooser.chooseFileFull(
				Messages.format(strings[16]), null, strings[18], AppContext3.getInstance().getFrame(), 0, null, true);
		if (p != null && Lookup.isUsableDirectory(p.getParent()) == false) {
			p = null;
		}
		if (p == null) {
			return;
		}
		String absolutePath = p.toFile().getAbsolutePath();
		final String fullExtension = strings[19];
		if (absolutePath.endsWith(fullExtension)) {
			absolutePath = absolutePath.substring(0, absolutePath.length() - fullExtension.length());
		}
		final Map<String, String> values = new LinkedHashMap<>();
		values.put(strings[13], strings[9]);
		values.put(strings[4], strings[17]);
		values.put(strings[2], strings[11]);
		values.put(strings[14], strings[15]);
		values.put(strings[0], strings[10]);
		File out = new File(absolutePath + fullExtension);
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(out))) {
			String columns = String.join(";", values.values());
			bw.write(columns + "\n");
			List<Entity2> l = owner.controller.getEntities();
			if (!Checks.isEmpty((Collection<?>) l)) {
				Iterator<Entity2> iter = l.iterator();
				while (iter.hasNext()) {
					Entity2 eif = iter.next();
					List<String> l2 = new ArrayList();
					String val = eif.getName();
					l2.add(val != null ? ExportWriter.escape(val, ";") : "");
					String val2 = String.format(strings[8], 100d * eif.getPrimaryFraction());
					l2.add(val2 != null ? val2 : "");
					String val3 = String.format(strings[6], 100d * eif.getSecondaryFraction());
					l2.add(val3 != null ? val3 : "");
					String val4 = String.format(strings[6], 100d * eif.getTertiaryFraction());
					l2.add(val4 != null ? val4 : "");
					String val5 = eif.describe(false);
					l2.add(val5 != null ? ExportWriter.escape(val5, ";") : "");
					bw.write(String.join(";", l2) + "\n");
				}
			}
		} catch (IOException err) {
			Log.LOGGER.error(strings[12] + Log.describe(err));
			return;
		}
		Log.LOGGER.info(strings[5] + out);
		Path outDir = out.toPath().getParent();
		String message = Messages.format(strings[7]) + outDir + "\n"
				+ Messages.format(strings[3]);
		int resp = JOptionPane.showConfirmDialog(owner, message, strings[1], JOptionPane.YES_NO_OPTION);
		if (resp == 0) {
			FileSelection.openDirectory(outDir);
		}
	}
}
