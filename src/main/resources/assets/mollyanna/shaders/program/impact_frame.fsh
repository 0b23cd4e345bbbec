#version 150

// The frame in black and white: brightness past the threshold (softened over treshholdLerp) is white, or black when inverted.
uniform sampler2D DiffuseSampler;
uniform float treshhold;
uniform float treshholdLerp;
uniform float invert;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    float luma = dot(texture(DiffuseSampler, texCoord).rgb, vec3(0.299, 0.587, 0.114));
    float white = smoothstep(treshhold - treshholdLerp, treshhold + treshholdLerp, luma);
    fragColor = vec4(vec3(mix(white, 1.0 - white, invert)), 1.0);
}
