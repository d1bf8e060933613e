/*
 * Gives fixed answers to the GL calls libGDX makes: shaders, programs and generated objects all
 * take the next number from one shared counter, and the iv queries give 0 for anything but compile
 * or link status, where a real driver reports values such as the info log length.
 */
package com.galravo.device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/**
 * Stands in for the phone's GPU (android.opengl.GLES20, which is native): shaders, programs,
 * buffers, textures and framebuffers get fresh ids, compile and link succeed, framebuffers are
 * complete. Nothing is drawn; every other call does nothing.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
    private static int ids;

    private static void gen(int n, IntBuffer out) {
        for (int i = 0; i < n; i++) out.put(out.position() + i, ++ids);
    }

    private static void gen(int n, int[] out, int offset) {
        for (int i = 0; i < n; i++) out[offset + i] = ++ids;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++ids;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++ids;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        gen(n, textures);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        gen(n, textures, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        gen(n, buffers);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        gen(n, buffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        gen(n, framebuffers);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        gen(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        gen(n, renderbuffers);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        gen(n, renderbuffers, offset);
    }
}
