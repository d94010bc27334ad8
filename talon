#!/bin/bash
# Starts the stand-in Talon client with the cache manager plug-in, from what `mvn verify` built.
# Uses the current DISPLAY, or its own Xvfb when there is none. Extra arguments go to Equinox.
# JAVA_OPTS goes to the JVM: -Dtalon.autoclose=MILLISECONDS closes the workbench after that time.
cd "$(dirname "$0")/host" || exit 1
if [ -z "$DISPLAY" ]; then
	exec xvfb-run -a "../$(basename "$0")" "$@"
fi
export NO_AT_BRIDGE=1 GDK_BACKEND=x11
exec java $JAVA_OPTS -cp "target/classes:$(ls target/plugins/org.eclipse.osgi-*.jar)" com.lanronia.talon.host.ETTalonLauncher \
	target/plugins -data target/workspace -configuration target/configuration -consoleLog -clean "$@"
