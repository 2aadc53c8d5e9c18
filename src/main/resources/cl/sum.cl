// Sum reduction kernels of the OpenCL benchmark.
kernel void fill_ones(int value, global int* buf) { buf[get_global_id(0)] = value; }
kernel void sum_groups(global const int* in, global int* out, local int* scratch) {
    int l = get_local_id(0), n = get_local_size(0);
    scratch[l] = in[get_global_id(0)];
    barrier(CLK_LOCAL_MEM_FENCE);
    for (int s = n / 2; s > 0; s >>= 1) {
        if (l < s) scratch[l] = pair_sum(scratch[l], scratch[l + s]);
        barrier(CLK_LOCAL_MEM_FENCE);
    }
    if (l == 0) out[get_group_id(0)] = scratch[0];
}
kernel void sum_local(global const int* in, global int* out, local int* scratch) {
    if (get_local_id(0) == 0) {
        int s = 0;
        for (int k = 0; k < get_local_size(0); k++) s += in[get_group_id(0) * get_local_size(0) + k];
        out[get_group_id(0)] = s;
    }
}
kernel void reduce_sum(global const int* in, global int* out, local int* scratch) {
    int l = get_local_id(0);
    scratch[l] = in[get_global_id(0)];
    barrier(CLK_LOCAL_MEM_FENCE);
    if (l == 0) {
        int s = 0;
        for (int k = 0; k < get_local_size(0); k++) s += scratch[k];
        out[get_group_id(0)] = s;
    }
}
