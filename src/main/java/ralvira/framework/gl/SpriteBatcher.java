/*
 * Batches sprites into a float array with four vertices per sprite, each holding x, y, r, g, b, a,
 * u and v. The index buffer, built once, makes two triangles per quad. endBatch copies the filled
 * part into a direct buffer and draws it with one glDrawElements. Calls must run beginBatch, then
 * drawSprite any number of times, then endBatch, because drawSprite's flushes use the GL that
 * beginBatch stored.
 */
package ralvira.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gathers textured, tinted quads of one texture and draws them in one call. A sprite of another
 * texture, or one past maxSprites, flushes the batch first.
 */
public class SpriteBatcher {
	private static final int VERTEX_SIZE = 8; // x, y, r, g, b, a, u, v
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	final int maxSprites;
	int bufferIndex;
	int numSprites;
	GL10 gl;
	Texture texture;

	public SpriteBatcher(int maxSprites) {
		this.maxSprites = maxSprites;
		// Four 8-float vertices per sprite; 200 sprites take 6400 floats.
		this.verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
		// GL pointer calls read direct, native-order buffers, at 4 bytes per float.
		vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six short indices of 2 bytes each per sprite.
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		short j = 0;
		// Sprite k uses vertices 4k to 4k+3 as triangles (0,1,2) and (2,3,0). Indices are unsigned
		// shorts, so maxSprites must stay at 16384 or below.
		for (int i = 0; i < maxSprites * 6; i += 6, j += 4) {
			indices.put(new short[] { j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), j });
		}
		indices.flip();
	}

	public void beginBatch(GL10 gl) {
		this.gl = gl;
		// With the texture null, the first drawSprite starts the batch with its own texture.
		texture = null;
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		// An empty batch draws nothing; texture is set whenever numSprites is above 0.
		if (numSprites > 0) {
			texture.bind();
			vertices.clear();
			// Only the bufferIndex floats filled so far are sent.
			vertices.put(verticesBuffer, 0, bufferIndex);
			vertices.flip();
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// The three pointers share one interleaved buffer with a 32-byte stride, and positions
			// 0, 2 and 6 select x,y, then r,g,b,a, then u,v.
			vertices.position(0);
			gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
			vertices.position(2);
			gl.glColorPointer(4, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
			vertices.position(6);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
			indices.position(0);
			// Six indices per sprite.
			gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		}
		// Resets the counts so drawing can go on after a flush in the middle of a frame; the
		// texture stays set.
		numSprites = 0;
		bufferIndex = 0;
	}

	/**
	 * Draws the region centred at x, y with the given size, turned by angle degrees and tinted by
	 * r, g, b, a.
	 */
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region,
			float r, float g, float b, float a) {
		// A different texture or a full buffer draws what has been gathered first, so sprites keep
		// their call order.
		if (texture != region.texture || numSprites == maxSprites) {
			endBatch();
			texture = region.texture;
		}
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// Each corner is an x, y offset followed by u, v. The +halfHeight corners take v2, so with
		// RKGameState's y-down projection the image's top row lands at the smaller y.
		float[] corners = { -halfWidth, halfHeight, region.u1, region.v2, halfWidth, halfHeight, region.u2, region.v2,
				halfWidth, -halfHeight, region.u2, region.v1, -halfWidth, -halfHeight, region.u1, region.v1 };
		// Rotates each offset about the centre and adds x, y. At 90 degrees the corner (w/2, h/2)
		// becomes (-h/2, w/2), and at 0 degrees the offsets are unchanged.
		for (int i = 0; i < 16; i += 4) {
			verticesBuffer[bufferIndex++] = corners[i] * cos - corners[i + 1] * sin + x;
			verticesBuffer[bufferIndex++] = corners[i] * sin + corners[i + 1] * cos + y;
			verticesBuffer[bufferIndex++] = r;
			verticesBuffer[bufferIndex++] = g;
			verticesBuffer[bufferIndex++] = b;
			verticesBuffer[bufferIndex++] = a;
			verticesBuffer[bufferIndex++] = corners[i + 2];
			verticesBuffer[bufferIndex++] = corners[i + 3];
		}
		numSprites++;
	}
}
