// Sphere benchmark kernel: marks the points (x, y, z, w quadruples) that lie inside the sphere.
kernel void sphere_hits(global const float* pixels, global int* out, float cx, float cy, float cz, float radius, int count) {
    int i = get_global_id(0);
    if (i >= count) return;
    float dx = pixels[4 * i] - cx, dy = pixels[4 * i + 1] - cy, dz = pixels[4 * i + 2] - cz;
    out[i] = dx * dx + dy * dy + dz * dz <= radius * radius ? 1 : 0;
}
