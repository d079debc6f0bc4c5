/*
 * Builds and links the shader program that shades the scene with the depth texture, then caches
 * its uniform locations so render code can set matrices and light data through the getters. The
 * constructor does all of this at once, and a link failure throws AssertionError out of the
 * constructor.
 */
package com.raldanor.firelab;

import java.io.IOException;

import static org.lwjgl.opengl.GL20.*;

public class Normal {
    public Normal() throws IOException{
        createNormalProgram();
    }
    
    int normalProgram;
    /**
     * Position of the input "depthTexture" sampler in the shader.
     */
    int samplerLocation;
    /**
     * Location of the biasMatrix uniform.
     */
    int normalProgramBiasUniform;
    /**
     * Location of the viewProjectionMatrix uniform.
     */
    int normalProgramVPUniform;
    /**
     * Location of the lightViewProjectionMatrix uniform.
     */
    int normalProgramLVPUniform ;

    /**
     * Location of the lightPosition uniform.
     */
    int normalProgramLightPosition;

    /**
     * Location of the lightLookAt uniform.
     */
    int normalProgramLightLookAt;

    /**
     * Creates the "normalProgram" shader that shades the scene with help of
     * the depth texture.
     */
    void createNormalProgram() throws IOException{

        normalProgram = glCreateProgram();
        int vshader = Shader.createShader("assets/shaders/shadowMappingShade-vs.glsl", GL_VERTEX_SHADER);
        int fshader = Shader.createShader("assets/shaders/shadowMappingShade-fs.glsl", GL_FRAGMENT_SHADER);
        glAttachShader(normalProgram, vshader);
        glAttachShader(normalProgram, fshader);
        // Attribute locations must be bound before glLinkProgram to take effect; location 0
        // matches the position attribute that Mesh sets up.
        glBindAttribLocation(normalProgram, 0, "position");
        glBindAttribLocation(normalProgram, 1, "normal");
        glLinkProgram(normalProgram);
        int linked = glGetProgrami(normalProgram, GL_LINK_STATUS);
        String programLog = glGetProgramInfoLog(normalProgram);

        // The info log is printed whenever it is non-empty, so warnings show even when linking
        // succeeds.
        if (programLog.trim().length() > 0) {
            System.err.println(programLog);
        }
        if (linked == 0) {
            throw new AssertionError("Could not link program");
        }

        initNormalProgram();
    }

    public void initNormalProgram() {

        // glUniform1i writes to the program in use, so the program is bound here and unbound at
        // the end.
        glUseProgram(normalProgram);
        // Each lookup returns -1 if the linked program has no active uniform of that name.
        samplerLocation = glGetUniformLocation(normalProgram, "depthTexture");
        normalProgramBiasUniform = glGetUniformLocation(normalProgram, "biasMatrix");
        normalProgramVPUniform = glGetUniformLocation(normalProgram, "viewProjectionMatrix");
        normalProgramLVPUniform = glGetUniformLocation(normalProgram, "lightViewProjectionMatrix");
        normalProgramLightPosition = glGetUniformLocation(normalProgram, "lightPosition");
        normalProgramLightLookAt = glGetUniformLocation(normalProgram, "lightLookAt");
        // The sampler reads texture unit 0, so the depth texture must be bound on unit 0 when
        // drawing.
        glUniform1i(samplerLocation, 0);
        glUseProgram(0);
    }
    
    public int id(){
        return this.normalProgram;
    }

    public int normalProgramBiasUniform() {
        return normalProgramBiasUniform;
    }

    public int normalProgramVPUniform() {
        return normalProgramVPUniform;
    }
    
    public int normalProgramLVPUniform() {
        return normalProgramLVPUniform;
    }
    
    public int normalProgramLightPosition() {
        return normalProgramLightPosition;
    }

    public int normalProgramLightLookAt() {
        return normalProgramLightLookAt;
    }

    public int samplerLocation(){
        return samplerLocation;
    }

}
