(:~
 : Stand-in for the XML database server's tig: functions, run by BaseX. A tig database is a
 : BaseX database; a collection is the folder of its documents, kept even while empty by the
 : binary resource .collection.
 :)
module namespace tig = 'xql:tig';

(:~ Base URI of the calling query, bound by the statement. :)
declare variable $tig:base as xs:string external := '';

(:~ Database and path of tig:///DB/PATH, of a URI relative to a tig: base URI, or of DB/PATH. :)
declare %private function tig:split($uri as xs:string) as xs:string+ {
  let $uri := if (starts-with($tig:base, 'tig:') and not(contains($uri, ':')))
    then $tig:base || $uri else $uri
  let $path := replace(replace($uri, '^tig:///|^/', ''), '/$', '')
  return (substring-before($path || '/', '/'), substring-after($path, '/'))
};

(:~ Stores the node under the URI, or under a new name where the URI names only a collection,
 : and answers the new document's URI. :)
declare function tig:insert-document($uri as xs:string, $node as node()) as xs:string {
  let $split := tig:split($uri)
  let $path := if (contains($split[2], '/')) then $split[2] else $split[2] || '/' || random:uuid()
  return (db:put($split[1], $node, $path), 'tig:///' || $split[1] || '/' || $path)
};

declare function tig:replace-document($uri as xs:string, $node as node()) {
  let $split := tig:split($uri)
  return db:put($split[1], $node, $split[2])
};

declare function tig:delete-document($uri as xs:string) {
  let $split := tig:split($uri)
  return db:delete($split[1], $split[2])
};

declare function tig:create-database($name as xs:string, $description as xs:string) {
  db:create($name)
};

declare function tig:create-collection($dataSource as xs:string, $collection as xs:string,
    $database as xs:string, $description as xs:string, $config as node()?) {
  db:put-binary($database, '', $collection || '/.collection')
};

declare function tig:list-databases() as document-node()* {
  for $database in db:list()
  return document {
    <tig:database-descriptor><tig:name>{ $database }</tig:name></tig:database-descriptor>
  }
};

declare function tig:list-collections() as document-node()* {
  for $database in db:list()
  for $collection in distinct-values(db:list($database) ! substring-before(., '/'))
  return document {
    <tig:collection-descriptor parent-database='{ $database }'>
      <tig:name>{ $collection }</tig:name>
    </tig:collection-descriptor>
  }
};

declare function tig:drop-collection($uri as xs:string) {
  let $split := tig:split($uri)
  return db:delete($split[1], $split[2])
};

declare function tig:drop-database($name as xs:string) {
  db:drop($name)
};
