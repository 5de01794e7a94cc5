/*
 * Delegate type that DecorationExchangePlugin takes; it adds nothing to DecorationBridge.
 */
package f.d0.n.decoration

interface DecorationDelegate : DecorationBridge
