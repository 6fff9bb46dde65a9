<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies a SOAP envelope without its XML declaration, dropping every element below the root
     that has neither non-blank text nor attributes in it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" omit-xml-declaration="yes" indent="yes" encoding="UTF-8"/>
	<xsl:strip-space elements="*"/>
	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>
	<xsl:template match="*[parent::*][not(normalize-space(.))][not(descendant-or-self::*/@*)]"/>
</xsl:stylesheet>
