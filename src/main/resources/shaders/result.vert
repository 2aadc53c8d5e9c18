// Result view: the mesh in its texture, pushed back by the depth offset.
uniform float depthOffset;
varying vec2 texCoord;

void main() {
    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
    gl_Position.z += depthOffset * 0.0001 * gl_Position.w;
    texCoord = gl_MultiTexCoord0.st;
}
