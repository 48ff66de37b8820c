package unnamed;

/**
 * Stand-in for the wall-ad library's ad slot.
 */
final class AdSlot {
}
