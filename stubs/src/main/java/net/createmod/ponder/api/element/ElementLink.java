// Stand-in for Ponder's ElementLink: a handle to an element of the scene.
package net.createmod.ponder.api.element;

public class ElementLink<T> {
    private final T element;

    public ElementLink(T element) { this.element = element; }

    public T get() { return element; }
}
