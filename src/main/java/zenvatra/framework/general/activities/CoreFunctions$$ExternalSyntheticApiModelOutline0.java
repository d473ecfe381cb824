/*
 * Declares an empty final class with no members; nothing in it runs.
 */
package zenvatra.framework.general.activities;

public final /* synthetic */ class CoreFunctions$$ExternalSyntheticApiModelOutline0 {
}
