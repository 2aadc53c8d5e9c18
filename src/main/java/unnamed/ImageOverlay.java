/*
 * Shape placed at one point and drawn as a textured square facing the viewer. createShape builds a
 * four-vertex quad in a basis aimed from the view point at the position and stores the Shape3D in
 * the node's Settings; applyAppearance later looks it up there to swap its appearance. Unlike the
 * base class, it stays selectable unless the handle overlay is busy, and it follows the mouse on
 * press. Its position is kept both as key=value lines and as a binary stream through Exporter.
 * Labels and lookup keys come from a string table built in the static block near the end; class
 * initialization finishes before any constructor reads it.
 */
package unnamed;

import geometry.Coordinates;

import geometry.Matrix4;

import geometry.Point32;

import geometry.Point33;

import geometry.Vector3;

import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3f;

/** Overlay as a bitmap image. */
public class ImageOverlay extends AbstractShape
{
    /**
     * Returned by getLayerId to put image overlays on their own layer.
     */
    public static final int LAYER_ID = 3204;
    private static final int MODE_FLAG = 3;
    /**
     * Table entry 12; the no-argument constructor and setLabel fall back to it.
     */
    private static final String DEFAULT_LABEL;
    private static final String[] STRINGS;

    public ImageOverlay()
    {
        super();
        this.setVisible( false );
        this.setClickable( true );
        // The no-argument constructor sets visibility, clickability and space inline and skips the
        // options, lock and snapping that setupDefaults also applies.
        this.label = ImageOverlay.DEFAULT_LABEL;
        this.setCoordinateSpace( CoordinateSpace.LOCAL );
    }

    public ImageOverlay( final AppContext3 vc, final Project p )
    {
        super( vc, p );
        // Table entry 17, not DEFAULT_LABEL, is the starting label for this constructor.
        this.label = STRINGS[ 17 ];
        this.setupDefaults();
    }

    @Override
    public void restore( final AppContext3 vc, final Project p )
    {
        // Defaults are reapplied after the superclass restore, so a restored overlay gets the same
        // settings as a new one.
        super.restore( vc, p );
        this.setupDefaults();
    }

    private void setupDefaults()
    {
        this.setVisible( false );
        this.setClickable( true );
        this.setCoordinateSpace( CoordinateSpace.LOCAL );

        // Options cleared, the overlay locked, and both snapping modes off.
        this.setOptions( 0L, false );
        this.setLocked( true );
        this.setSnapping( false, false );
    }

    @Override
    public void realign()
    {
        // NO-OP
    }

    @Override
    public void setValue( final Object value, final CoordinateFormat coord )
    {
        // Invalidation runs before the new value is parsed and applied.
        this.invalidate( true, false, false );
        super.setValue( value, coord );
    }

    /**
     * Only null and "" are replaced; a value of spaces reaches the superclass as is.
     */
    @Override
    public boolean setLabel( final String value, final boolean trim, final boolean attributeImport )
    {
        // an image overlay always gets a non-empty label
        return super.setLabel( ( ( value != null ) && !value.equals( "" ) ) ? value : ImageOverlay.DEFAULT_LABEL, trim, attributeImport );
    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public double getScale()
    {
        // Reads a Double under entry 4; a missing value fails on unboxing with
        // NullPointerException.
        return (Double) this.getAttributes().getProperties().getValue( STRINGS[ 4 ] );
    }

    /**
     * Always returns true. A missing node, node data or stored shape just skips the update.
     */
    @Override
    public boolean applyAppearance( final Node3 target )
    {
        if( target == null )
        {
            return true;
        }
        final Settings props = (Settings) target.getData();
        if( props == null )
        {
            return true;
        }
        final Shape3D obj3D = (Shape3D) props.getValue( STRINGS[ 9 ] );
        if( obj3D == null )
        {
            return true;
        }
        final Filter2 rc = target.context;
        obj3D.setAppearance( Appearances.get( STRINGS[ 13 ], rc ) );
        return true;
    }

    @Override
    public Node3 createShape( final Filter2 rc, final Object coordsOrIndex )
    {
        final Node3 result = super.createShape( rc, coordsOrIndex );
        final BranchGroup bg = result.group;

        final Appearance a = Appearances.get( STRINGS[ 18 ], rc );
        final Attributes settings = this.getAttributes();
        // The quad spans from -scale to +scale on both axes, so its side is 2 × scale; a scale of
        // 0.5 gives a 1-unit square.
        final double scale = (Double) settings.getProperties().getValue( STRINGS[ 0 ] );
        final double xWidth = scale;
        final double yHeight = scale;

        final Point32 screen = rc.getViewPoint( this.getReferenceFrame() );
        final RandomSource im = rc.getSource();
        // Without a source, the node is returned with no quad in it.
        if( im == null )
        {
            return result;
        }
        final Element4 tf = im.getElement();
        // The source element's up vector is used when present; otherwise the default up vector.
        Vector3 up = VectorMath.defaultUp();
        if( tf != null )
        {
            up = tf.getUpVector();
        }
        // Requires a placed overlay, since getPosition is null while unplaced.
        final Point33 objCenter = this.getPosition();
        // n points from the view point to the centre. Crossing it with up gives the quad's x axis,
        // so the quad lies across the line of sight.
        final Vector3 n = new Vector3( objCenter.x - screen.x, objCenter.y - screen.y, objCenter.z - screen.z );
        n.normalize();
        final Vector3 vx = VectorMath.cross( n, up );
        final Basis basis = new Basis();
        basis.setOrigin( (Tuple3f) objCenter );
        basis.setAxes( vx, up, false, false );

        // Vertices run counter-clockwise from bottom-left, and texture coordinates (0,0) to (1,1)
        // pin the image's corners to the matching quad corners.
        final QuadArray quadArray = new QuadArray( 4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2 );
        quadArray.setCoordinate( 0, basis.transform( -xWidth, -yHeight, 0 ) );
        quadArray.setCoordinate( 1, basis.transform( xWidth, -yHeight, 0 ) );
        quadArray.setCoordinate( 2, basis.transform( xWidth, yHeight, 0 ) );
        quadArray.setCoordinate( 3, basis.transform( -xWidth, yHeight, 0 ) );
        quadArray.setTextureCoordinate( 0, 0, new TexCoord2f( 0, 0 ) );
        quadArray.setTextureCoordinate( 0, 1, new TexCoord2f( 1, 0 ) );
        quadArray.setTextureCoordinate( 0, 2, new TexCoord2f( 1, 1 ) );
        quadArray.setTextureCoordinate( 0, 3, new TexCoord2f( 0, 1 ) );

        final Shape3D obj3D = new Shape3D( quadArray, a );
        // Read and write capabilities let the geometry and appearance change on a live scene,
        // which applyAppearance relies on.
        obj3D.setCapability( ( Shape3D.ALLOW_GEOMETRY_READ | Shape3D.ALLOW_GEOMETRY_WRITE )
                | Shape3D.ALLOW_APPEARANCE_WRITE
                | Shape3D.ALLOW_APPEARANCE_READ );
        bg.addChild( obj3D );

        // The shape is kept in the node's data so applyAppearance can find it later.
        final Settings props = new Settings();
        props.putValue( STRINGS[ 14 ], obj3D );
        result.setData( props );
        return result;
    }

    @Override
    public boolean canHandle( final Node3 target, final int hitIndex )
    {
        // Never takes a hit on a node, whatever the base would decide.
        return false;
    }

    /**
     * Unlike the base class, it moves even while unplaced, because setFromCoords places it.
     */
    @Override
    public void moveTo( final HandleOverlay r, final Filter2 rc, final Point32 delta, final int pressOnIndex, final Element4 pick, final boolean showRace )
    {
        // tell the image overlay position to follow the mouse
        this.setFromCoords( ColorMap.toLocal( delta, this.getReferenceFrame() ), false );
        this.markDirty(); // mark dirty
    }

    @Override
    public void loadProperties( final List<String> props, final CoordinateFormat coordFmt )
    {
        String key = "";
        String s_val = "";
        int firstDblQuote_index = 0;
        boolean inheritOffset = false;
        for( final String prop : props )
        {
            // Only lines splitting into exactly two parts carry a value; any other count leaves
            // the value empty.
            final String[] parts = prop.split( STRINGS[ 6 ] );
            key = parts[ 0 ];
            s_val = "";
            if( parts.length == 2 )
            {
                s_val = parts[ 1 ];
            }
            if( key.equals( STRINGS[ 10 ] ) )
            {
                // A blank value sets inheritOffset and an empty value also counts, so line order
                // matters: only coordinate lines after it parse with no format.
                inheritOffset = "".equals( s_val.trim() );
            }
            else if( key.equals( STRINGS[ 3 ] ) )
            {
                // When inheritOffset is false, coordFmt must be non-null.
                this.setFromCoords(
                        Exporter.parseCoordinates( s_val, inheritOffset ? null : coordFmt.resolve( this.elementName ) ),
                        false );
            }
        }
        // Transforms are rebuilt and the overlay marked modified even when no line matched.
        this.resetTransforms();
        this.setModified( true );
    }

    @Override
    public List<String> getDescriptionLines()
    {
        // A fixed first line; the position line follows only when the overlay is placed.
        final List<String> result = new ArrayList<>();
        result.add( STRINGS[ 7 ] );
        final Point33 objectPos = this.getPosition();
        if( objectPos != null )
        {
            result.add( STRINGS[ 5 ] + Exporter.format( objectPos ) );
        }
        return result;
    }

    @Override
    public void refresh()
    {
        // NO-OOP ...
    }

    @Override
    public boolean isSelectable( final HandleOverlay r, final Filter2 rc )
    {
        // A null overlay counts as not busy, so the overlay stays selectable.
        if( r != null && r.isBusy() )
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean onMouseAction( final boolean newSelection, final Filter2 rc, final Action2 action, final int eventX, final int eventY, final Point32 position, final boolean mouseDown, final boolean userDrag )
    {
        final boolean keepLoop = this.isSelectable( HandleOverlay.getInstance(), rc );
        // On press it stamps the date, moves to the local point, rebuilds transforms, and tells
        // the project of a structure change, in that order.
        if( mouseDown )
        {
            // tell the image overlay position to follow the mouse
            this.setModifiedDate( new Date() );
            this.setFromCoords( ColorMap.toLocal( position, this.getReferenceFrame() ), false );
            this.markDirty();
            this.resetTransforms();
            this.setModified( true );
            this.fireChange( ChangeType.STRUCTURE_MODIFIED, true );
        }
        return keepLoop;
    }

    @Override
    public void onVisibilityChanged( final boolean b )
    {
        // NOP
    }

    @Override
    public ArrayList<Point32> getNeighbors( final Point32 centerOfColumn )
    {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public void onNotify( final Change e, final Matrix4 matrix )
    {
        // NOP
    }

    @Override
    public String getTypeName()
    {
        return STRINGS[ 16 ];
    }

    @Override
    public String getDisplayName()
    {
        return this.getTypeName();
    }

    @Override
    public void drawOverlay( final Filter2 rc, final Graphics2D gr )
    {
        // Colour for the selected marker, resolved from the overlay's own colour.
        final Color cSel = Filter2.resolveColor( ColorRole.SELECTED_VERTEX, "", this.getColor(), null, rc );
        final Point32 myPos = ColorMap.toWorld( this.getPosition(), this.getReferenceFrame() );

        double size = 0;
        final double depth = rc.getDepthScale( myPos, null );
        final double textDepthScale = (Double) this.getAttributes().getProperties().getValue( STRINGS[ 0 ] );
        size = depth * textDepthScale;
        // Selected markers are size 12. Otherwise the size is depth × scale truncated and raised
        // to at least 1: depth 0.3 × scale 2 gives 0.6, truncated to 0, then 1.
        int isel;
        if( this.isSelected() )
        {
            isel = 12;
        }
        else
        {
            isel = (int) size;
        }
        if( isel == 0 )
        {
            isel = 1;
        }
        // Selected and unselected markers are blended with different composites.
        final Composite c = this.isSelected() ? AppearanceStyles.composite20 : AppearanceStyles.composite50;
        final boolean singleMode = this.isSelected();
        IconLoader2.drawMarker(
                myPos.x,
                myPos.y,
                myPos.z,
                isel, rc, gr, this.getColor(), cSel, true, singleMode, c );
        // The base class then draws the selection axes over the marker.
        super.drawOverlay( rc, gr );
    }

    @Override
    public int getLayerId()
    {
        return ImageOverlay.LAYER_ID;
    }

    @Override
    public boolean intersects( final Probe p )
    {
        final Point32 p1 = ColorMap.toWorld( this.getPosition(), this.getReferenceFrame() );
        return p.contains( p1 );
    }

    @Override
    public Map<AttributeKey, String> createLabelMap()
    {
        final Map<AttributeKey, String> result = super.createLabelMap();
        // Centre X, Y and Z keys get messages from table entries 11, 8 and 2.
        result.put( Anchor.CENTER_X, Messages.get( STRINGS[ 11 ], new Object[ 0 ] ) );
        result.put( Anchor.CENTER_Y, Messages.get( STRINGS[ 8 ], new Object[ 0 ] ) );
        result.put( Anchor.CENTER_Z, Messages.get( STRINGS[ 2 ], new Object[ 0 ] ) );
        return result;
    }

    @Override
    public Map<AttributeKey, String> getAllLabels()
    {
        final Map<AttributeKey, String> result = super.getAllLabels();
        addLabels( result );
        return result;
    }

    @Override
    public EditMode[] getSupportedTypes()
    {
        return Capabilities.DEFAULT_MODES;
    }

    /**
     * @return returns the empty space to be added to the text at top, or 0 if
     *         there is none
     */
    @Override
    public int getPaddingTop()
    {
        return 0;
    }

    /**
     * @return returns the empty space to be added to the text at bottom, or 0
     *         if there is none
     */
    @Override
    public int getPaddingBottom()
    {
        return 0;
    }

    /**
     * @return returns the empty space to be added to the text at left, or 0 if
     *         there is none
     */
    @Override
    public int getPaddingLeft()
    {
        return 0;
    }

    /**
     * @return returns the empty space to be added to the text at right, or 0 if
     *         there is none
     */
    @Override
    public int getPaddingRight()
    {
        return 0;
    }

    @Override
    public void resetTransforms()
    {
        if( !this.hasTarget )
        {
            return;
        }
        // Besides the base transform, fresh origin and centre transforms are made on each call:
        // the origin at zero offset, the centre at the position.
        final DataFilter trans = this.getBaseTransform();
        this.setTransform( trans );
        this.originTransform = new DataFilter();
        this.centerTransform = new DataFilter();
        this.originTransform.setOffset( 0, 0, 0 );
        this.centerTransform.setCenter( (Coordinates) this.getPosition() );
    }

    @Override
    public void applyData( @ShapeMarker final Input data )
    {
        // Failures are logged, not rethrown, and the caller gets no result.
        try
        {
            Exporter.write( this.getPosition(), null, data.getStream() );
        }
        catch( final Exception e )
        {
            Log.LOGGER.error( Messages.get( STRINGS[ 1 ], new Object[ 0 ] ) );
        }
    }

    @Override
    public boolean loadFromStream( final DataInputStream rd, final String name, final String pathOnly )
    {
        // Reads one point and places the overlay there. Returns true on success; any exception is
        // logged and gives false.
        try
        {
            final Point33 myPos = new Point33();
            Exporter.read( rd, name, null, myPos );
            this.setFromCoords( (Coordinates) myPos, false );
            this.setModified( true );
            return true;
        }
        catch( final Exception e )
        {
            Log.LOGGER.error( Messages.get( STRINGS[ 15 ], new Object[ 0 ] ) );
        }
        return false;
    }

    @Override
    public boolean isHidden()
    {
        return false;
    }

    static
    {
        // STRINGS must be assigned before DEFAULT_LABEL, which reads entry 12 from it.
        STRINGS = decodeStrings();
        DEFAULT_LABEL = STRINGS[ 12 ];
    }

    // decodes the string table from its two encoded blocks
    private static String[] decodeStrings()
    {
        // Nineteen slots shared by both blocks; together they must yield exactly that many chunks.
        final String[] strings = new String[ 19 ];
        int count = 0;
        String data = "\026+tY\031w\b\026&_N<~\035+!!yA92\026\r:,Z/{\f\007nxE82\021\017/kH}}\016\007<`L$2\b\r=eY4}\026L\b!+bY/wX8\b\022!\u007fD){\027\f\005\021-mA8";
        int dataLength = data.length();
        // The first block starts with a 14-char chunk and uses base 64.
        int chunkLength = 14;
        int pos = -1;
        int base = 64;
        while( true )
        {
            pos++;
            final char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
            int n = 0;
            do
            {
                final int key;
                switch( n % 7 )
                {
                    case 0:
                    {
                        key = 34;
                        break;
                    }
                    case 1:
                    {
                        key = 14;
                        break;
                    }
                    case 2:
                    {
                        key = 76;
                        break;
                    }
                    case 3:
                    {
                        key = 109;
                        break;
                    }
                    case 4:
                    {
                        key = 29;
                        break;
                    }
                    case 5:
                    {
                        key = 82;
                        break;
                    }
                    default:
                    {
                        key = 56;
                        break;
                    }
                }
                // Each char is XORed with both the block's base and the key for its index.
                chars[ n ] ^= base ^ key;
                n++;
            }
            while( n < chars.length );
            strings[ count++ ] = new String( chars ).intern();
            // Inside the block, the char after the chunk gives the next length. At the end, base
            // 64 means the first block is done, so decoding switches to the second block.
            if( ( pos += chunkLength ) < dataLength )
            {
                chunkLength = data.charAt( pos );
            }
            else if( base == 64 )
            {
                // continue with the second block
                data = "'4jQ<n\002\031a9\001J\r>6x_-'\002\001>kT)~\b4>wL:bM.\005\0043xH-\r\0365q]:n\0318=\u007fK-s\b4>wL:bM/\0078-|J$f\024\005\033:{]$\005\0043xH-*44lT,'\003\030/9J-f\tW/q]hn\000\026<|\030'q\b\0057xAhw\002\0042mQ'iC\f>6x_-H\033\022)uY1\0078-|J$f\024\005\033:{]$";
                dataLength = data.length();
                chunkLength = 10;
                pos = -1;
                // Base 85 marks the second block, so the next time the data ends, the final branch
                // returns the table.
                base = 85;
            }
            else
            {
                return strings;
            }
        }
    }
}
