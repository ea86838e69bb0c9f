// Stand-in for the nend SDK's EventPublisher: nothing subscribes here, so a published event is
// only logged by name.
package net.nend.android.internal.utilities

object EventPublisher {
    fun publish(name: String, event: Any) {
        SdkLog.info("Event: $name")
    }
}
