package unnamed;

/**
 * Stand-in for the wall-ad library's ad settings.
 */
final class AdConfig {
}
