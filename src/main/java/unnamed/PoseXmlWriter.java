/*
 * Updates a camera pose stored in an XML file: the file's header state is read, its content is
 * parsed into a DOM, and each pose element found is rewritten with a quaternion rotation and an
 * x/y/z position before the tree is serialized back. savePose takes an orientation and a position
 * from a Bounds and hands them to writePose. A static table of 27 strings, built once at class
 * load, supplies the tag names, attribute names, output properties and log messages. The header
 * state is read before writing and written again afterwards, carrying the new data and file sizes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import geometry.Bounds;
import geometry.Camera;
import geometry.Matrix3;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PoseXmlWriter {
   private Path path;
   private static final String[] STRINGS;

   static {
      // Decodes the string table from two length-prefixed blocks, each with its own key
      final String[] decoded = new String[27];
      int count = 0;
      String data = "(.82\005:;'6V%\0378=;F,:3#h%Gm0|8:wU~=(2h#Jit,8;2\002j=02\003%2;\004,8;2\001n\b86<6vu$9\006;;'5C`\0040>;#\b,8;>Ve;2\026?3)#C!'94<>Mby9;-:Gb /)'?<#R6{s/%;\fm$=4 2\fc&;x0$Nx)59,2Lxy=:'\"Lx\b,8;>Ve;2\005/4-9G\005:;'6V\t(%)9Qj;.:\005\t\003\016z\032\031\f%'=Go |2$2Oi:(w&8V,23\"&3\003$:$\b99+8Fe:;\00659,2Lx\004,8;2\027\0174-9G,102%2Lxt28<wDc!23";
      int dataLength = data.length();
      int pieceLength = 4;
      // Starts at -1 because each pass increments it first; after a piece, index lands on that
      // piece's length prefix, which the next increment steps over.
      int index = -1;
      int key = 86;
      boolean lastBlock = false;
      while (true) {
         index++;
         // The first piece of each block uses the length set before the loop (4, then 7); later
         // lengths come from the prefix chars.
         final char[] chars = data.substring(index, index + pieceLength).toCharArray();
         int pos = 0;
         do {
            final int mask;
            // The mask cycles with period 7 over the char position, so positions 0 and 7 both use
            // 10, giving an XOR with 86 ^ 10 = 92 in the first block.
            switch (pos % 7) {
               case 0:
                  mask = 10;
                  break;
               case 1:
                  mask = 1;
                  break;
               case 2:
                  mask = 30;
                  break;
               case 3:
                  mask = 1;
                  break;
               case 4:
                  mask = 116;
                  break;
               case 5:
                  mask = 90;
                  break;
               default:
                  mask = 2;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
         } while (pos < chars.length);
         decoded[count++] = new String(chars).intern();
         // If chars remain, the char right after the piece holds the next piece's length;
         // otherwise the current block is exhausted.
         if ((index += pieceLength) < dataLength) {
            pieceLength = data.charAt(index);
            continue;
         }
         // The array has room for 27 pieces across both blocks, so the loop must end here after
         // the second block.
         if (lastBlock) {
            break;
         }
         // Switches to the second block with its own first length and key; setting lastBlock makes
         // the next end of data exit the loop.
         data = "\\UWM7\037P\tXUYI!\032K^J\006ABLO=\030\034oHMK6\\JCS\030P \025PI\007LO7\\TCT]\007\n1h";
         dataLength = data.length();
         pieceLength = 7;
         index = -1;
         key = 38;
         lastBlock = true;
      }
      STRINGS = decoded;
   }

   public PoseXmlWriter(Path path) {
      this.path = path;
   }

   public boolean savePose(final Bounds bounds) {
      final Matrix3 orientation = new Matrix3();
      bounds.get(orientation);

      final Camera position = new Camera();
      bounds.get(position);

      return writePose(orientation, position);
   }

   public boolean writePose(final Matrix3 orientation, final Camera position) {
      try {
         final File file = path.toFile();
         // Read first because its bufferSize and mode configure the output stream, and it is
         // rewritten with the new sizes at the end.
         final FileHeaders.State state = FileHeaders.readState(file);
         final Document doc = FileHeaders.parseContent(FileHeaders.readContent(file, state));

         // When parsing yields no document, failure is reported before anything is written.
         if (doc == null) {
            return false;
         }

         final Element root = doc.getDocumentElement();
         root.normalize();
         List<Element> poses = (List) XmlUtil.toList(root.getElementsByTagName(STRINGS[21]));

         // With no existing pose elements, one is created under a container found by two nested
         // first-match lookups; a missing container throws an IOException, which the catch below
         // turns into false.
         if (Checks.isEmpty(poses)) {
            poses = new ArrayList<>(1);

            final Element coll = (Element) root.getElementsByTagName(STRINGS[13]).item(0);
            if (coll == null) {
               throw new IOException(STRINGS[22]);
            }

            final Element project = (Element) coll
                  .getElementsByTagName(STRINGS[23])
                  .item(0);
            if (project == null) {
               throw new IOException(STRINGS[17]);
            }

            poses.add(XmlUtil.appendTextElement(project, STRINGS[4], ""));
         }

         // Converted once, outside the loop, so every pose element receives the same rotation.
         final Quat4f rotation = new Quat4f();
         rotation.set(orientation);

         for (final Iterator<Element> elIt = poses.iterator(); elIt.hasNext();)
         {
            final Element poseElem = elIt.next();
            poseElem.setAttribute(STRINGS[0], STRINGS[7]);

            Node transformNode = poseElem.getElementsByTagName(STRINGS[15]).item(0);
            if (transformNode instanceof Element == false) {
               transformNode = XmlUtil.appendTextElement(poseElem,
                     STRINGS[24], "");
            }

            final Element camToWorldElem = (Element) transformNode;
            // Clearing the text content removes all old children, so a repeated save replaces the
            // components instead of appending duplicates.
            camToWorldElem.setTextContent("");
            camToWorldElem.setAttribute(STRINGS[6], STRINGS[8]);

            // Components are written in x, y, z, w order under the same attribute name, with x
            // taking a value from a different table entry than y, z and w.
            final Element rotElem = XmlUtil.appendTextElement(camToWorldElem,
                  "x", String.valueOf(rotation.x));
            rotElem.setAttribute(STRINGS[6], STRINGS[14]);
            XmlUtil.appendTextElement(camToWorldElem, "y",
                  String.valueOf(rotation.y)).setAttribute(STRINGS[6],
                  STRINGS[1]);
            XmlUtil.appendTextElement(camToWorldElem, "z",
                  String.valueOf(rotation.z)).setAttribute(STRINGS[6],
                  STRINGS[1]);
            XmlUtil.appendTextElement(camToWorldElem, "w",
                  String.valueOf(rotation.w)).setAttribute(STRINGS[6],
                  STRINGS[1]);

            Node viewportNode = poseElem.getElementsByTagName(STRINGS[12]).item(0);
            if (viewportNode instanceof Element == false) {
               viewportNode = XmlUtil.appendTextElement(poseElem, STRINGS[9],
                     "");
            }

            final Element viewport = (Element) viewportNode;
            viewport.setAttribute(STRINGS[6], STRINGS[8]);
            // Cleared after the attribute is set, for the same reason as the transform element;
            // only three position components follow.
            viewport.setTextContent("");

            XmlUtil.appendTextElement(viewport, "x",
               String.valueOf(position.x)).setAttribute(STRINGS[6],
                     STRINGS[1]);
            XmlUtil.appendTextElement(viewport, "y",
               String.valueOf(position.y)).setAttribute(STRINGS[6],
                     STRINGS[1]);
            XmlUtil.appendTextElement(viewport, "z",
               String.valueOf(position.z)).setAttribute(STRINGS[6],
                     STRINGS[1]);
         }

         // Merges adjacent text nodes left by the edits before serialization.
         root.normalize();

         // Try-with-resources closes counter before out, so counted bytes are flushed to the
         // temporary stream before it closes.
         try (TempFileOutputStream out = new TempFileOutputStream(file, state.bufferSize, state.mode);
               CountingOutputStream counter = new CountingOutputStream(out)) {

            final Transformer transformer = TransformerFactory
                  .newInstance().newTransformer();
            transformer.setOutputProperty(STRINGS[20], STRINGS[3]);
            transformer.setOutputProperty(STRINGS[11], STRINGS[5]);
            transformer.setOutputProperty(STRINGS[19], STRINGS[16]);
            transformer.setOutputProperty(STRINGS[25], STRINGS[18]);
            transformer.setOutputProperty(STRINGS[10], "");
            transformer.transform(new DOMSource(root), new StreamResult(counter));

            // Taken after the transform, so it covers every serialized byte of the root element.
            state.dataSize = counter.getByteCount();
         }

         // Read only after both streams have closed, so the length reflects the finished write.
         state.fileSize = file.length();
         FileHeaders.writeState(file, state);

         return true;
      }
      catch (final TransformerException e) {
         Log.logger.error(STRINGS[26]);
         Log.logger.error(Log.stackTraceOf(e));
      }
      catch (final IOException e) {
         Log.logger.error(STRINGS[2]);
         Log.logger.error(Log.stackTraceOf(e));
      }

      // Reached only after a logged transform or I/O failure.
      return false;
   }
}
