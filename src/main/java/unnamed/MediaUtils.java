package unnamed;

/** The folder scan and file filter of the item loader, under the name the image tools use. */
public class MediaUtils extends ItemLoader {
}
