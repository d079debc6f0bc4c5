/*
 * Uploads a flat float array of xyz positions into a vertex buffer recorded in a vertex array
 * object, then draws it as triangles. create must run before draw, and destroy frees both GL
 * objects.
 */
package com.raldanor.firelab;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public class Mesh {

    private int vertexArrayObject;
    private int vertexBufferObject;

    private int vertexCount;

    public boolean create(final float[] vertices) {
        // Create and bind a vertex array
        vertexArrayObject = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(vertexArrayObject);

        // Create and bind a vertex buffer
        vertexBufferObject = GL15.glGenBuffers();
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBufferObject);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, vertices, GL15.GL_STATIC_DRAW);
        // Setup vertex attributes pointer
        GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, 0, 0L);

        // Three floats make one vertex, so a 9-float array gives 3 vertices, which is one
        // triangle.
        vertexCount = vertices.length / 3;

        return true;
    }

    public void destroy() {
        GL15.glDeleteBuffers(vertexBufferObject);
        GL30.glDeleteVertexArrays(vertexArrayObject);
    }

    public void draw() {
        GL30.glBindVertexArray(vertexArrayObject);
        GL20.glEnableVertexAttribArray(0);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, vertexCount);
        GL20.glDisableVertexAttribArray(0);
        GL30.glBindVertexArray(0);
    }
}
