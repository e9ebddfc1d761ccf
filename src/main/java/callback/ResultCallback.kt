/*
 * Gives ApiCallback a second name; both refer to the same class.
 */
package callback

typealias ResultCallback = ApiCallback
