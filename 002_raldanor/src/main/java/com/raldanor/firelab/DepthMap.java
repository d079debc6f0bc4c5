/*
 * Allocates an empty square depth texture, shadowMapSize texels per side, with nearest filtering
 * and edge clamping, for use as a shadow-map attachment. id() hands its handle to the framebuffer
 * and the shaders.
 */
package com.raldanor.firelab;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE;

import java.nio.ByteBuffer;

public class DepthMap {

    /**
     * GL texture handle; it is 0 until the first createDepthTexture call, so a repeat call knows
     * to delete the old texture before generating a new one.
     */
    int depthTexture;

    /**
     * Depth map resolution; the higher the resolution the more accurate the
     * results that will be.
     */
    int shadowMapSize = 1048;

    public DepthMap() {
        createDepthTexture();
    }

    public void createDepthTexture() {

        if (depthTexture != 0) glDeleteTextures(depthTexture);
        depthTexture = glGenTextures();

        glBindTexture(GL_TEXTURE_2D, depthTexture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH_COMPONENT, shadowMapSize,
                shadowMapSize, 0, GL_DEPTH_COMPONENT, GL_UNSIGNED_BYTE,
                (ByteBuffer) null);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    public int id() {
        return depthTexture;
    }

    /**
     * The new size takes effect only when createDepthTexture runs again; the existing texture
     * keeps its old dimensions.
     */
    public void shadowMapSize(int size) {
        shadowMapSize = size;
    }

    public int shadowMapSize() {
        return shadowMapSize;
    }

}
