// Per-pixel asset pool of the image benchmark.
inline global uchar* asset_of(global uchar* pool, int i) { return pool + i * 28; }
