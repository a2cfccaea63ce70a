/*
 * Enum with two constants, FirstTimeCompleted and AlreadyCompleted, and no fields or behaviour.
 */
package unnamed;

enum CompletionState
{
	FirstTimeCompleted,
	AlreadyCompleted
}
