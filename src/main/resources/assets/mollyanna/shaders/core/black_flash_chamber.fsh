#version 150

// The dark chamber behind the Black Flash panel: a red glow around the singularity's centre that swirls with time and
// the camera's turn, brightens with the pulse and the impact, and lifts a little under the mouse.
uniform float iTime;
uniform float iImpact;
uniform float iPulse;
uniform float iYaw;
uniform float iPitch;
uniform float iDist;
uniform float iFocal;
uniform vec2 iPanel;
uniform vec2 iCenter;
uniform vec2 iResolution;
uniform vec2 iMouse;

in vec2 texCoord0;
out vec4 fragColor;

void main() {
    vec2 p = texCoord0 * iPanel - iCenter;
    float r = length(p) * iDist / iFocal;
    float swirl = 0.5 + 0.5 * sin(atan(p.y, p.x) * 6.0 + r * 3.0 - iTime * 1.5 + iYaw * 2.0 + iPitch);
    float glow = exp(-r * 0.8) * (0.35 + 0.4 * iPulse + 0.6 * iImpact) * (0.6 + 0.4 * swirl);
    vec2 m = (texCoord0 - iMouse) * iResolution;
    float hover = 0.08 * exp(-dot(m, m) / 20000.0);
    fragColor = vec4(vec3(0.024, 0.008, 0.024) + vec3(1.0, 0.14, 0.28) * glow + vec3(1.0, 0.4, 0.3) * hover, 1.0);
}
