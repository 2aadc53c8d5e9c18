/*
 * Mutable color settings: low, offset, high and alpha integers (defaults 0, 0, 255, 255) plus
 * float red, green and blue.
 */
package unnamed;

class ColorParams
{
  int low = 0;
  int offset = 0;
  int high = 255;
  int alpha = 255;
  float red;
  float green;
  float blue;
}
