package ralvira.framework;

/**
 * Only the type exists: this game draws through GLGraphics.
 */
public interface Graphics {
}
