package unnamed;

import imaging.Bindings;
import imaging.FileEntry;
import imaging.FileSystemProvider;
import imaging.FileType;
import imaging.ResourceFile;
import imaging.StreamSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgImageLoader {

    private static final FileExtension fileExtension;
    private static final String[] strings;

    static {
        // the class's strings are stored encoded in two blocks of length-prefixed entries
        String[] decoded = new String[29];
        int count = 0;
        String data = "[zyWq\tLotZ9\0201Pz\"fa hB#tMbeVq\n \bhoNz\000tNar\033y\005&Ckr\033o\031\005dgnNl\007\u007fgn_{\023'\025a`vZx\r0\b]V|4\r9Iie\033A6\030\013kauI}\001&\b@eL\016Aca\\q\027{EorPq\026'\n^gsRv\r8Azy\005i|iZx\004Fan^\013kauI}\001&\b@eL\027konU{\020tDaa_47\002o.fRx\001tSs\017dgb^f\005 Aan\033G\005:[\tLotZ9\0201Pz\020lkjZB\021t{onH4);Fa\005i|iZx\026konU{\020tZka_47\002o.iVu\0031\b\005NolHq\005[zyWq\003[xg\020lkjZB\021t{onH4);Fa\007^gsRv\b1\003eoc\004NglW\004NglW\031konU{\020tXorHqD\007~I _{\007!EknO";
        int dataLength = "[zyWq\tLotZ9\0201Pz\"fa hB#tMbeVq\n \bhoNz\000tNar\033y\005&Ckr\033o\031\005dgnNl\007\u007fgn_{\023'\025a`vZx\r0\b]V|4\r9Iie\033A6\030\013kauI}\001&\b@eL\016Aca\\q\027{EorPq\026'\n^gsRv\r8Azy\005i|iZx\004Fan^\013kauI}\001&\b@eL\027konU{\020tDaa_47\002o.fRx\001tSs\017dgb^f\005 Aan\033G\005:[\tLotZ9\0201Pz\020lkjZB\021t{onH4);Fa\005i|iZx\026konU{\020tZka_47\002o.iVu\0031\b\005NolHq\005[zyWq\003[xg\020lkjZB\021t{onH4);Fa\007^gsRv\b1\003eoc\004NglW\004NglW\031konU{\020tXorHqD\007~I _{\007!EknO".length();
        char entryLength = '\u0005';
        int pos = -1;
        int key = 56;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + entryLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[i] ^= key ^ mask;
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += entryLength;
            if (pos < dataLength) {
                entryLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "/\024\017}\035|]#\016\r}\036mH)\rF$\035~R\037\002\r \beR!\022\001<\022\017\f\017\n6\016mH)\t\006s/mR3";
            dataLength = "/\024\017}\035|]#\016\r}\036mH)\rF$\035~R\037\002\r \beR!\022\001<\022\017\f\017\n6\016mH)\t\006s/mR3".length();
            entryLength = '!';
            pos = -1;
            key = 80;
        }
        strings = decoded;
        fileExtension = new FileExtension(strings[20]);
    }

    private SvgImageLoader() {}

    public static BufferedImage renderSvg(URL url, int width, int height, Color fillColor, String cssClass) {
        if (url == null) return null;

        try {
            System.setProperty(strings[27], strings[18]);

            SAXSVGDocumentFactory f = createDocumentFactory();
            if (null == f) return null;

            Document doc = f.createDocument(url.toString());

            String svgCss = "";
            Node n = doc.getElementsByTagName(strings[0]).item(0);
            if (n != null) {
                svgCss = doc.getElementsByTagName(strings[19]).item(0).getTextContent();
            }

            String osName = AppContext.osName();
            if (null == osName) osName = strings[3];

            if (osName.contains(strings[4]) || osName.contains(strings[23])) {
                svgCss = svgCss
                        .replace(strings[13], strings[9])
                        .replace(strings[21], strings[11]);

            } else {
                svgCss = svgCss
                        .replace(strings[16], strings[28])
                        .replace(strings[6], strings[15]);
            }
            if (n != null) {
                doc.getElementsByTagName(strings[19]).item(0).setTextContent(svgCss);
            }

            return renderDocument(width, height, fillColor, doc);

        } catch (IOException e) {
            Log.logger.error(strings[17] + url);
            Log.logger.error(e);
        }
        return null;

    }

    private static SAXSVGDocumentFactory createDocumentFactory() {
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        return new SAXSVGDocumentFactory(parser);
    }

    private static BufferedImage renderDocument(int w, int h, Color fillColor, Document doc) {
        UserAgentAdapter ua = new UserAgentAdapter();
        BridgeContext ctx = new BridgeContext(ua);
        GVTBuilder gvtb = new GVTBuilder();
        GraphicsNode rootGN = gvtb.build(ctx, doc);

        double sizeHeight = ctx.getDocumentSize().getHeight();
        double sizeWidth = ctx.getDocumentSize().getWidth();

        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gc = (Graphics2D) img.getGraphics();

        if (fillColor != null) {
            gc.setColor(fillColor);
            gc.fillRect(0, 0, w, h);
        }

        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        gc.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        gc.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        gc.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        gc.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        double scale = Math.min(w / sizeWidth, h / sizeHeight);
        gc.scale(scale, scale);
        gc.translate(0, 0);
        rootGN.paint(gc);
        gc.dispose();
        return img;
    }

    /** Renders the whole SVG at the given height and width, filled with the colour and styled with the CSS class. */
    public static BufferedImage renderSvgFull(URL url, int height, int width, Color fillColor, String cssClass) {
        return renderSvg(url, width, height, fillColor, cssClass);
    }

    public static BufferedImage renderSvg(URL url, int width, int height) {
        return renderSvg(url, width, height, null, null);
    }

    public static BufferedImage renderSvgSquare(URL url, int imageSize) {
        return renderSvg(url, imageSize, imageSize, null, null);
    }

    public static BufferedImage renderSvgFromUrl(String strUrl, int imageSize) {
        URL url = null;
        try {
            url = new URL(strUrl);
        } catch (MalformedURLException e) {
            Log.logger.error(strings[5]);
            return null;
        }
        return renderSvg(url, imageSize, imageSize, null, null);
    }

    public static BufferedImage renderSvgWithColor(String markerName, Color color, String textValue) {
        return renderSvgElement(markerName, color, textValue, 200, 200);
    }

    public static BufferedImage renderSvgElement(String markerName,
                                                 Color color,
                                                 String textValue,
                                                 int width, int height) {
        try {
            String resolvedPath = fileExtension.resolvePath(strings[7], false);
            Path imagePath = Paths.get(resolvedPath);
            ResourceFile resource = ResourceFile.of(FileType.APP_PACKAGE, imagePath);

            FileEntry fileEntry = Bindings.fileEntries.resolve(resource);

            Document doc = loadDocument(fileEntry);
            if (doc == null) {
                Log.logger.error(strings[12], fileEntry);
                return null;
            }

            Element matchingNode = XmlUtil
                    .findChildByAttribute(doc.getDocumentElement(), markerName);

            if (matchingNode != null) {
                matchingNode.setAttribute(strings[8], strings[22]);
                if (color != null) {
                    matchingNode.setAttribute(strings[24], Checks.toHex(color));
                } else {
                    matchingNode.setAttribute(strings[25], strings[10]);
                }
                if (textValue != null) {
                    matchingNode.setAttribute(strings[14], textValue);
                } else {
                    matchingNode.setAttribute(strings[1], "");
                }
            } else {
                Log.logger.error(strings[2], markerName);
            }
            return renderDocument(width, height, null, doc);

        } catch (DOMException de) {
            Log.logger.error(Log.describe(de));
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        return null;
    }

    private static Document loadDocument(FileEntry svgFile) {
        try {
            SAXSVGDocumentFactory f = createDocumentFactory();
            if (null == f) return null;

            ResourceFile resource = svgFile.getResource();
            StreamSource source;
            InputStream is;
            if (resource.isInline()) {
                String txt = svgFile.getText();
                is = new ByteArrayInputStream(txt.getBytes(StandardCharsets.UTF_8));
            } else {
                FileSystemProvider provider = (FileSystemProvider) svgFile.getFileSystem();
                source = (StreamSource) provider.openFile(resource).getSource();
                is = source.open();
            }

            Document doc = f.createDocument(null, is);
            doc.normalize();  // combine adjacent text
            return doc;

        } catch (Exception e) {
            Log.logger.error(strings[26]);
            Log.logger.error(Log.describe(e));
        }
        return null;
    }
}
