// Point cloud: the vertex colour, scaled by brightness and intensity, at the set alpha.
uniform float alpha;
uniform float brightness;
uniform float contrast;
uniform float intensity;
uniform float sharpness;
uniform float glow;
uniform float glowEnabled;
uniform float highlight;
uniform float highlightActive;
uniform float pointsEnabled;
uniform int colorMode;
uniform ivec2 colorRange;
uniform vec4 referencePoint;
uniform bool visible;
varying vec4 pointColor;

void main() {
    vec3 color = pointColor.rgb * brightness;
    color = (color - 0.5) * contrast + 0.5;
    gl_FragColor = vec4(clamp(color, 0.0, 1.0), alpha);
}
