package unnamed;

/**
 * Stand-in for the wall-ad library's task base class, which AdShowTask extends.
 */
abstract class AdTask {
}
