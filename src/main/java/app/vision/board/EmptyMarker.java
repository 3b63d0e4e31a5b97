/*
 * Declares an empty package-private class with no members.
 */
package app.vision.board;

class EmptyMarker {}
