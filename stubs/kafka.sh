#!/bin/sh
# Kafka broker start script stand-in: one local KRaft Apache Kafka broker on localhost:9092, jars from Maven Central.
# No argument: start the broker. Else run a Kafka tool class with its arguments, e.g. kafka.tools.ConsoleProducer.
set -e
V=3.9.2 D=$HOME/.cache/kafka-3.9.2
if [ ! -f $D/cp ]; then
  mkdir -p $D && cat > $D/pom.xml <<P
<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kafka</artifactId><version>1</version><dependencies>
<dependency><groupId>org.apache.kafka</groupId><artifactId>kafka_2.13</artifactId><version>$V</version></dependency>
<dependency><groupId>org.apache.kafka</groupId><artifactId>kafka-tools</artifactId><version>$V</version></dependency>
</dependencies></project>
P
  mvn -B -q -f $D/pom.xml dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=$D/cp
fi
J="java -cp $(cat $D/cp)"
[ $# -gt 0 ] && exec $J "$@"
cat > $D/server.properties <<P
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@localhost:9093
listeners=PLAINTEXT://localhost:9092,CONTROLLER://localhost:9093
controller.listener.names=CONTROLLER
log.dirs=$D/data
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
P
[ -d $D/data ] || $J kafka.tools.StorageTool format -t $($J kafka.tools.StorageTool random-uuid) -c $D/server.properties
echo "Kafka $V broker on localhost:9092"
exec $J kafka.Kafka $D/server.properties
