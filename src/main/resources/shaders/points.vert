// Point cloud: each point drawn at the set size, in its vertex colour.
uniform float pointSize;
uniform float sizeScale;
uniform float viewDistance;
varying vec4 pointColor;

void main() {
    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
    gl_PointSize = max(1.0, pointSize * sizeScale);
    pointColor = gl_Color;
}
