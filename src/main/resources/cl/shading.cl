// Shading of the image benchmark: the brightness of an RGBA pixel.
inline float brightness(uchar4 p) { return (p.x + p.y + p.z) / (3.0f * 255.0f); }
