package wj.utils;

/**
 * The game activity's interface: WJUtils.start takes the game's Activity through it.
 */
public interface WJUtilsInterface {
}
