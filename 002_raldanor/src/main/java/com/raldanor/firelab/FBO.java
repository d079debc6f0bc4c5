package com.raldanor.firelab;

import com.raldanor.core.window.WindowManager;

import static org.lwjgl.opengl.EXTFramebufferObject.*;
import static org.lwjgl.opengl.GL11.*;

public class FBO {

    int fbo;

    public FBO(DepthMap depthmap) {
        createFbo(depthmap);
    }

    /**
     * Builds a depth-only framebuffer around the given depth texture, which must already have
     * storage allocated for the completeness check to pass.
     */
    public void createFbo(DepthMap depthmap) {

        fbo = glGenFramebuffersEXT();
        // Bind FBO
        glBindFramebufferEXT(GL_FRAMEBUFFER_EXT, fbo);

        // Bind the depth texture so we can use it
        glBindTexture(GL_TEXTURE_2D, depthmap.id());
        // Specify the draw color render buffer
        glDrawBuffer(GL_NONE);
        // Specify the read color render buffer
        glReadBuffer(GL_NONE);
        // Attach the texture to the FBO
        glFramebufferTexture2DEXT(GL_FRAMEBUFFER_EXT, GL_DEPTH_ATTACHMENT_EXT,
                GL_TEXTURE_2D, depthmap.id(), 0);

        // Check FBO status
        int FBOStatus = glCheckFramebufferStatusEXT(GL_FRAMEBUFFER_EXT);
        // Any status other than complete aborts construction, with the raw status code in the
        // message.
        if (FBOStatus != GL_FRAMEBUFFER_COMPLETE_EXT) {
            throw new AssertionError("Could not create FBO: " + FBOStatus);
        }

        glBindTexture(GL_TEXTURE_2D, 0);
        // Rebinds the window's multisampled framebuffer rather than the default one, so later
        // drawing keeps going to the window target.
        glBindFramebufferEXT(GL_FRAMEBUFFER_EXT, WindowManager.window.multisampledFbo()); 

    }

    public int id() {
        return fbo;
    }


}
