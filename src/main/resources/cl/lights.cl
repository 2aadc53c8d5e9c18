// Light data of the image benchmark: count, then per light a type, a size and a position.
inline int light_count(global const uchar4* data) { return as_int(data[0]); }
