#!/usr/bin/env bash
# Inicia o servico como ele e publicado: gera o war se preciso, monta o Apache Tomcat 9 em
# ./tomcat, cria as bases Derby (tomcat/banco) a partir do esquema quando ainda nao existem,
# publica o war como webapps/LinxDMSMonitorNFeWS.war e roda o Tomcat em primeiro plano, na
# porta 8080, a partir da pasta dele.
set -euo pipefail
cd "$(dirname "$0")"
WAR=target/LinxDMSMonitorNFeWS.war
TOMCAT_VERSAO=9.0.98
DERBY_VERSAO=10.16.1.1

if [ ! -f "$WAR" ] || [ -n "$(find pom.xml src stubs -newer "$WAR" -print -quit)" ]; then
	mvn -q -B package -DskipTests
fi

if [ ! -x tomcat/bin/catalina.sh ]; then
	mvn -q -B dependency:copy -Dartifact=org.apache.tomcat:tomcat:$TOMCAT_VERSAO:tar.gz -DoutputDirectory=target/pacotes
	mkdir -p tomcat
	tar -xzf target/pacotes/tomcat-$TOMCAT_VERSAO.tar.gz -C tomcat --strip-components=1
fi

if [ ! -d tomcat/banco/monitor ] || [ ! -d tomcat/banco/sisdia ]; then
	mvn -q -B dependency:copy -Dartifact=org.apache.derby:derbytools:$DERBY_VERSAO -DoutputDirectory=target/pacotes
	CP="target/pacotes/derbytools-$DERBY_VERSAO.jar:$(ls target/LinxDMSMonitorNFeWS/WEB-INF/lib/derby*.jar | tr '\n' ':')"
	for BASE in monitor sisdia; do
		if [ ! -d tomcat/banco/$BASE ]; then
			java -Dij.database="jdbc:derby:tomcat/banco/$BASE;create=true" -cp "$CP" org.apache.derby.tools.ij src/main/resources/banco/$BASE.sql
		fi
	done
fi

if [ ! -f tomcat/webapps/LinxDMSMonitorNFeWS.war ] || [ "$WAR" -nt tomcat/webapps/LinxDMSMonitorNFeWS.war ]; then
	rm -rf tomcat/webapps/LinxDMSMonitorNFeWS
	cp "$WAR" tomcat/webapps/LinxDMSMonitorNFeWS.war
fi

cd tomcat
exec bin/catalina.sh run
