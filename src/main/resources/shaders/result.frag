// Result view: the texture blended over grey; texels below the tolerance are dropped.
uniform sampler2D texture0;
uniform float blend;
uniform float tolerance;
varying vec2 texCoord;

void main() {
    vec4 texel = texture2D(texture0, texCoord);
    if (texel.a < tolerance) discard;
    gl_FragColor = vec4(mix(vec3(0.5), texel.rgb, blend), 1.0);
}
